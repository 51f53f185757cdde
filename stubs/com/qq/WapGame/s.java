// Stand-in for the game server's protocol: the request for the login state ("update").
package com.qq.WapGame;

public class s extends GameRequest
{
}
