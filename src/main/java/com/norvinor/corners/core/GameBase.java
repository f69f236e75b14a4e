/*
 * Empty abstract base that GameSession extends; it adds no members.
 */
package com.norvinor.corners.core;

public abstract class GameBase {
}
