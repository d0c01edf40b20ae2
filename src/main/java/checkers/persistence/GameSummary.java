package checkers.persistence;

/**
 * Public fields only. The strings start null and the ints start at 0.
 */
public class GameSummary {
	public String firstLabel;
	public int firstValue;
	public String secondLabel;
	public int secondValue;
	public int thirdValue;
	public int fourthValue;
	public int fifthValue;
}
