/*
 * Five alarm categories, each carrying lowercase text from getCategoryName; for example,
 * PROCESSING gives "processing".
 */
package ec02.enums;

public enum EAlarmCategory {
	COMMUNICATION("communication"), QOS("qos"), PROCESSING("processing"), EQUIPMENT("equipment"), ENVIRONMENT("environment");

	private String categoryName;

	private EAlarmCategory(String _categoryName) {
		categoryName = _categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
