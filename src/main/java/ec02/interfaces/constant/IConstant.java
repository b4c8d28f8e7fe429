package ec02.interfaces.constant;

/**
 * Regular expressions used through RegularMachine; RegularMachine.start() compiles every EC_REGEX field.
 */
public interface IConstant {

	/** IPv4 address (E01 key0) */
	String EC_REGEX_IP = "^(([\\d]|[1-9][\\d]|1[\\d]{2}|2[0-4][\\d]|25[0-5])\\.){3}([\\d]|[1-9][\\d]|1[\\d]{2}|2[0-4][\\d]|25[0-5])$";

	/** IPv4 address with a prefix length (E01 key0) */
	String EC_REGEX_IP_PREFIX = "^(([\\d]|[1-9][\\d]|1[\\d]{2}|2[0-4][\\d]|25[0-5])\\.){3}([\\d]|[1-9][\\d]|1[\\d]{2}|2[0-4][\\d]|25[0-5])/([\\d]|[12][\\d]|3[0-2])";

	/** IPv4 address in binary form (E01 key0) */
	String EC_REGEX_BINARY_IP = "[01]{32}";

	/** raw data ret */
	String EC_REGEX_RET = "0|1|2|3|4";

	/** binary number */
	String EC_REGEX_BINARY = "[01]+";

	/** decimal number */
	String EC_REGEX_DECIMAL = "[\\d]+";

	/** positive number */
	String EC_REGEX_POSITIVE_NUMBER = "[1-9][\\d]*";

	/** time in days, hours or minutes */
	String EC_REGEX_TIME = "[\\d]*[D|H|M]$";

	/** file size */
	String EC_REGEX_FILE_SIZE = "[1-9][\\d]*([K|M|G|T]B)?";
}
