/*
 * Empty final class with no fields or methods.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

public final class UtilityHolder 
{
}
