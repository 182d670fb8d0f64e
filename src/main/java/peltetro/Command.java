/*
 * An action the program runs, taking its inputs from two arrays at the given indexes.
 */
package peltetro;

/**
 * Something Peltetro does when it is run, such as starting or stopping sound.
 * The arrays and the index into each are its inputs.
 */
public interface Command {
	public void run(float[] floats, int floatsIndex, Object[] obs, int obsIndex) throws Exception;
}
