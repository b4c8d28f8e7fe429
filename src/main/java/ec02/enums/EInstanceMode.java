/*
 * Declares the two instance modes, STRING and FILE, as enum constants.
 */
package ec02.enums;

public enum EInstanceMode {
	STRING, FILE
}
