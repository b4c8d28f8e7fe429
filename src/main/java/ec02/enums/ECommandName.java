package ec02.enums;

/**
 * E01 command, as the db message carries it
 */
public enum ECommandName {
	ADD("add"), SEARCH("search"), REPLACE("replace"), DELETE("delete");

	private String commandName;

	private ECommandName(String _commandName) {
		commandName = _commandName;
	}

	public String getCommandName() {
		return commandName;
	}
}
