/*
 * Lists the codec types, one-way, two-way and Base64, as constants.
 */
package ec02.enums;

public enum ECodecType {
	ONEWAY, TWOWAY, BASE64
}
