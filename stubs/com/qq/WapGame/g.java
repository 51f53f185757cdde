// Stand-in for the game server's protocol: the request for the install ("reportInstall").
package com.qq.WapGame;

public class g extends GameRequest
{
}
