/*
 * Starts the program through main, finds the window by its title, and checks the window settings
 * and that the game panel is its own focusable key listener. It then reads the private timer by
 * reflection and sends Space releases on the event thread to check that the delay switches from 16
 * to 0 and back.
 */
package evolution;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** jobs 1 and 6: the window that main opens, its timer, and fast mode on Space */
class GameviewerTest
{
	/** waits up to two seconds for the condition */
	static boolean waitfor(BooleanSupplier condition) throws InterruptedException
	{
		// polls every 10 ms, at most 200 times, and checks once more after the loop so a late
		// success still counts.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		return condition.getAsBoolean();
	}

	@Test
	void mainopensthewindowandspacetogglesfastmode() throws Exception
	{
		Gameviewer.main(new String[0]);
		JFrame frame = null;
		// Frame.getFrames can return frames left over from other tests, so only a visible frame
		// with the title is taken.
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && "Fred's adventure".equals(f.getTitle()))
				frame = (JFrame) f;
		assertNotNull(frame);
		try
		{
			assertFalse(frame.isResizable());
			assertEquals(800, frame.getWidth());
			assertEquals(600, frame.getHeight());
			assertEquals(Color.pink, frame.getContentPane().getBackground());
			assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
			Game game = (Game) frame.getContentPane().getComponent(0);
			assertTrue(game.isFocusable());
			assertSame(game, game.getKeyListeners()[0]);
			// blocks start at x 50, so any block moving shows the timer is stepping the game.
			assertTrue(waitfor(() -> game.blocks.stream().anyMatch(b -> b.x != 50)), "the game does not step");

			Field field = Gameviewer.class.getDeclaredField("timer");
			field.setAccessible(true);
			// the field is static, so get takes null.
			Timer timer = (Timer) field.get(null);
			assertEquals(16, timer.getDelay());
			KeyEvent space = new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' ');
			// the event is dispatched on the Swing event thread, as a real key would be, and it is
			// a release event.
			SwingUtilities.invokeAndWait(() -> game.dispatchEvent(space));
			assertTrue(waitfor(() -> timer.getDelay() == 0), "fast mode does not set the delay to 0");
			SwingUtilities.invokeAndWait(() -> game.dispatchEvent(space));
			assertTrue(waitfor(() -> timer.getDelay() == 16), "fast mode off does not set the delay back to 16");
		}
		finally
		{
			frame.dispose();
		}
	}
}
