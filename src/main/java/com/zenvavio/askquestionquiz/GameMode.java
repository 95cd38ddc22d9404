/*
 * Game modes the menu can pick; only a standard mode exists.
 */
package com.zenvavio.askquestionquiz;

public enum GameMode {
    STANDARD_MODE;
}
