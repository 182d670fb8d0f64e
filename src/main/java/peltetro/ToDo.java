/*
 * An unchecked exception, so it can be thrown without being declared.
 */
package peltetro;

/**
 * Thrown where a part of Peltetro is not written yet.
 */
public class ToDo extends RuntimeException {
	public ToDo() {
	}
	public ToDo(String message) {
		super(message);
	}
}
