/*
 * Checks the game panel by painting it into an offscreen image and reading pixel colours, and each
 * paint call also moves the game forward one step, so the evolution tests just paint in a loop
 * until a condition holds. The other tests set block fields by hand and call one game method at a
 * time, so the collision, best-block, mutation and edge rules can each be checked on their own.
 */
package evolution;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** jobs 2 to 5 and 7, and the rules of the evolution */
class GameTest
{
	/** paints one step of the game on a pink background, as the window does */
	static BufferedImage paint(Game game)
	{
		// the image matches the window, 800 by 600, and is filled pink first, so any pixel the
		// game does not paint keeps the background colour.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.pink);
		g.fillRect(0, 0, 800, 600);
		game.paintComponent(g);
		g.dispose();
		return image;
	}

	/** whether the area holds a pixel of the color */
	static boolean has(BufferedImage image, Color color, int x0, int y0, int x1, int y1)
	{
		// scans the half-open box x0 to x1, y0 to y1 and stops at the first match; TYPE_INT_RGB
		// reports full alpha, just as Color.getRGB does, so the packed ints compare directly.
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}

	/** a Shift key event of the given kind on the game */
	static KeyEvent shift(Game game, int id)
	{
		// the listener methods are called directly with this event, so no focus or event queue is
		// needed.
		return new KeyEvent(game, id, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void screenshowsobstaclesgroundbestblockandstatsandshiftshowseveryblock()
	{
		Game game = new Game();
		BufferedImage image = paint(game);
		// fixed probe points in the first frame: obstacle red at (320, 460), ground cyan at (400,
		// 570), and the best block green at (60, 520).
		assertEquals(Color.red.getRGB(), image.getRGB(320, 460));
		assertEquals(Color.cyan.getRGB(), image.getRGB(400, 570));
		assertEquals(Color.green.getRGB(), image.getRGB(60, 520));
		assertTrue(has(image, Color.black, 20, 15, 520, 95), "no stats drawn");

		// while Shift is held the block at (60, 520) paints blue, and no green pixel may appear
		// anywhere on the screen.
		game.keyPressed(shift(game, KeyEvent.KEY_PRESSED));
		image = paint(game);
		assertEquals(Color.blue.getRGB(), image.getRGB(60, 520));
		assertFalse(has(image, Color.green, 0, 0, 800, 600), "the best block is drawn while Shift is held");

		game.keyReleased(shift(game, KeyEvent.KEY_RELEASED));
		assertEquals(Color.green.getRGB(), paint(game).getRGB(60, 520));
	}

	@Test
	void blocksevolveanewbestandprintbestprintsit()
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// output goes to a buffer so the printed messages can be searched, and the finally block
		// puts the console back even if an assertion fails.
		System.setOut(new PrintStream(out, true));
		try
		{
			Game game = new Game();
			// the step limit stops a game that never improves from hanging the test; the loop ends
			// once fitness beats the starting 50 and at least one block has died.
			for (int i = 0; i < 3000 && (game.bestfitness <= 50 || game.deathcount == 0); i++)
				paint(game);
			assertTrue(game.bestfitness > 50);
			assertFalse(game.bestinput.isEmpty());
			assertTrue(game.deathcount > 0);
			assertEquals(200, game.blocks.size());
			assertTrue(out.toString().contains("New fitness was better than old fitness, updated best"));
			// up to 1000 more steps for the best block to restart holding the very same list
			// object, not just an equal one.
			for (int i = 0; i < 1000 && game.bestblock.inputs != game.bestinput; i++)
				paint(game);
			assertSame(game.bestinput, game.bestblock.inputs, "the best block does not restart with the best inputs");

			out.reset();
			game.printbest();
			assertTrue(out.toString().contains("Best fitness is :" + game.bestfitness));
			assertTrue(out.toString().contains("Best inputs is :" + game.bestinput));
		}
		finally
		{
			System.setOut(console);
		}
	}

	@Test
	void touchinganobstaclefinishesablockandcountseachobstacle()
	{
		Game game = new Game();
		Block one = game.blocks.get(0);
		one.x = 200;
		// setrect is needed after moving a block so its collision box follows the new x and y.
		one.setrect();
		Block two = game.blocks.get(1);
		two.x = 650;
		two.y = 470;
		two.setrect();
		game.setdoneoncollision();
		assertTrue(one.hasfinished && two.hasfinished);
		assertFalse(game.blocks.get(2).hasfinished);
		// two finished blocks but a count of 3, so the count goes up for each obstacle touched,
		// not for each block.
		assertEquals(3, game.deathcount);
	}

	@Test
	void onlyastrictlybetterfinishedblockbecomesthebest()
	{
		Game game = new Game();
		List<Integer> best = game.bestinput;
		Block tie = game.blocks.get(0);
		tie.inputs = new ArrayList<Integer>(List.of(1));
		// 50 equals the starting best, a tie: the finished block is still replaced, but the best
		// stays unchanged.
		tie.fitness = 50;
		tie.hasfinished = true;
		game.checkifshouldresetblock();
		assertSame(best, game.bestinput);
		assertEquals(50, game.bestfitness);
		assertNotSame(tie, game.blocks.get(0));

		Block better = game.blocks.get(1);
		better.inputs = new ArrayList<Integer>(List.of(2));
		better.fitness = 51;
		better.hasfinished = true;
		game.checkifshouldresetblock();
		assertEquals(List.of(2), game.bestinput);
		assertEquals(51, game.bestfitness);
		assertNotSame(better, game.blocks.get(1));
	}

	@Test
	void mutationkeepsthebestanddrawseverycodeandindex()
	{
		Game game = new Game();
		// across 200 calls no block may get the best list itself, and the best list must still be
		// twenty 2s afterwards.
		game.bestinput = new ArrayList<Integer>(Collections.nCopies(20, 2));
		for (int i = 0; i < 200; i++)
			assertNotSame(game.bestinput, game.setblocktobest(new Block()).inputs);
		assertEquals(Collections.nCopies(20, 2), game.bestinput);

		Set<Integer> codes = new HashSet<Integer>();
		boolean lastchanged = false;
		for (int i = 0; i < 2000; i++)
		{
			codes.addAll(game.mutate(new ArrayList<Integer>()));
			List<Integer> five = game.mutate(new ArrayList<Integer>(Collections.nCopies(5, 0)));
			codes.addAll(five);
			// the last index of the five must change at least once in 2000 tries.
			lastchanged |= five.get(4) != 0;
		}
		assertEquals(Set.of(0, 1, 2, 3), codes);
		assertTrue(lastchanged, "the last input is never mutated");

		// worked counts: 25 inputs give 5 mutations, 12 give 2, and 3 still give 2.
		assertEquals(5, game.getnumberofmutations(25));
		assertEquals(2, game.getnumberofmutations(12));
		assertEquals(2, game.getnumberofmutations(3));
	}

	@Test
	void blocksturnroundattheedges()
	{
		Game game = new Game();
		Block left = game.blocks.get(0);
		// one block at the left edge moving left and one at x 780 moving right; both must reverse
		// and keep speed 6.
		left.x = 0;
		left.velx = -6;
		Block right = game.blocks.get(1);
		right.x = 780;
		right.velx = 6;
		game.placebounds();
		assertEquals(6, left.velx);
		assertEquals(-6, right.velx);
	}
}
