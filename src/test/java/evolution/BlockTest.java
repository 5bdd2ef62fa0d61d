package evolution;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** the rules of a block's movement and of its finish */
class BlockTest
{
	/** a block with the given inputs, stepped the given number of times as Game steps it */
	static Block run(int steps, Integer... inputs)
	{
		Block block = new Block(new ArrayList<Integer>(List.of(inputs)));
		for (int i = 0; i < steps; i++)
			block.draw(false);
		return block;
	}

	@Test
	void inputsmovetheblock()
	{
		assertTrue(run(40, 2).x > 50);
		assertTrue(run(40, 1).x < 50);
		assertEquals(50, run(40, 0).x);

		Block jumper = run(0, 3);
		double highest = 500;
		for (int i = 0; i < 100; i++)
		{
			jumper.draw(false);
			highest = Math.min(highest, jumper.y);
		}
		assertTrue(highest < 450, "the jump does not leave the ground");
		assertTrue(jumper.y >= 500 && jumper.y <= 500.5, "the block does not come back to rest on the ground");
	}

	@Test
	void blockfinishesthreeticksafteritsinputs()
	{
		Block block = run(54, 2, 2, 2, 2);
		assertFalse(block.hasfinished);
		block.draw(false);
		assertTrue(block.hasfinished);
	}
}
