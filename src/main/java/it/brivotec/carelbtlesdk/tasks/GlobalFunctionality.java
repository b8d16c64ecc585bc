/*
 * Empty class with no members, state or behavior.
 */
package it.brivotec.carelbtlesdk.tasks;

public class GlobalFunctionality {
}
