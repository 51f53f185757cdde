// Stand-in for the game server's protocol: the request for the play count ("reportPlayerGame").
package com.qq.WapGame;

public class k extends GameRequest
{
}
