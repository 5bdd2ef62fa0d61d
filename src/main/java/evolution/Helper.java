package evolution;

import java.util.Random;

/**
 * helper for random numbers
 *
 */
public class Helper {

	/** the random number generator */
	Random random = new Random();

	/**
	 * gives a random number from min to max, both included
	 * @param min the lowest number it can give
	 * @param max the highest number it can give
	 * @return the random number
	 */
	public int randInt(int min, int max)
	{
		return random.nextInt(max - min + 1) + min;
	}
}
