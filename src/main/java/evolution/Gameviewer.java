/*
 * Builds the window that holds the Game component and drives it with a Swing timer. Each tick asks
 * for a repaint, and the game's paint pass runs one simulation step. GROUND and GROUNDRECT are
 * shared with blocks for gravity and ground checks.
 */
package evolution;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

public class Gameviewer extends JFrame
{
	private static final long serialVersionUID = 1L;
	JFrame frame;

	
	
	
	public static final int ONE_SECOND = 1000;
	private static Timer timer = null;
	Game thegame = new Game();	
	
	public static final int GROUND = 500;
	public static final Rectangle GROUNDRECT = new Rectangle(0,GROUND,800,100);

	public Gameviewer(String s) throws Exception
	{
		super(s);
		frame	= new JFrame();
		
		frame.add(thegame);
		
		frame.setSize(800, 600);
		frame.setLocationRelativeTo(null);
		frame.setTitle("Fred's adventure");
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// The game listens to its own key events, and it must be focusable to get shift and space
		// presses.
		thegame.addKeyListener(thegame);
		thegame.setFocusable(true);
		frame.getContentPane().setBackground(Color.pink);
		thegame.setVisible(true);
		frame.setVisible(true);
		
		
		
		// Each tick repaints, then sets the delay to 16 ms, or to 0 when space has toggled fast
		// mode.
		timer = new Timer(16, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				thegame.repaint();
				
				if (!thegame.isfast)
				timer.setDelay(16);
				
				if (thegame.isfast)
					timer.setDelay(0);
				
			}
		});
	}
	
	public static void main(String args[]) throws Exception
	{
		new Gameviewer("GameViewer");
		// The static timer is only assigned in the constructor, so it can be started only after
		// construction.
		timer.start();
	}
}
