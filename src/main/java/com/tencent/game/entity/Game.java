/*
 * Serializable game record that carries only its numeric id.
 */
package com.tencent.game.entity;

import java.io.Serializable;

public class Game implements Serializable {
    public int id;
}
