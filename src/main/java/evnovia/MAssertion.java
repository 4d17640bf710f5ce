package evnovia;

/**
 * Assertions are simply used to check if a condition is true.
 * Postconditions and preconditions are checked the same way, only the
 * context reported in the exception message differs.
 * 
 * <br><br>
 * <b>Warning:</b> 
 * If the <code>ASSERTIONS_ENABLED</code> constant in {@link MParameters}
 * is set to <code>false</code>, the methods in this class do nothing.
 * 
 */
public final class MAssertion {

	private MAssertion() {
		super();
	}

	/**
	 * Tests the assertion of a condition.
	 * 
	 * @param condition the condition
	 * @param message the message of possible assertion exception
	 * @throws IllegalStateException if the condition is false
	 */
	public static void assertion(boolean condition, String message) {
		check("assertion", condition, message);
	}
	
	/**
	 * All three public checks go through here and differ only in the context, e.g. "precondition :
	 * value must be positive".
	 */
	private static void check(String context, boolean condition, String message) {
		// When assertions are disabled, a false condition passes without any output.
		if (MParameters.ASSERTIONS_ENABLED) {
			if (!condition) {
				IllegalStateException ise = new IllegalStateException(context + " : " + message);
				// The trace is printed before throwing so the failure is recorded even if a caller
				// catches the exception.
				MUtilities.printStackTrace(ise);
				throw ise;
			}
		}
	}

	/**
	 * Tests the postcondition of a method.
	 * 
	 * @param condition the condition
	 * @param message the message of possible assertion exception
	 * @throws IllegalStateException if the condition is false
	 */
	public static void postCondition(boolean condition, String message) {
		check("postcondition", condition, message);
	}

	/**
	 * Tests the precondition of a method.
	 * 
	 * @param condition the condition
	 * @param message the message of possible assertion exception
	 * @throws IllegalStateException if the condition is false
	 */
	public static void preCondition(boolean condition, String message) {
		check("precondition", condition, message);
	}
}
