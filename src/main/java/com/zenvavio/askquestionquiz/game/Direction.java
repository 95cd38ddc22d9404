/*
 * Tells shiftPosition whether to step forward past pre-filled letters or back over them.
 */
package com.zenvavio.askquestionquiz.game;

enum Direction {
	INCREASE, DECREASE;
}
