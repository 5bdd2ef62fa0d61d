package evolution;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * actual part of the program that does collision stuff and also controls the evolution
 *
 */
public class Game extends JComponent implements KeyListener{
	
	/** to add delays before performing more actions */
	int timer = 100;
	
	/** Helper for random numbers */
	Helper help = new Helper();
	
	/** random rectangles to test collision against */
	Rectangle obstacle = new Rectangle(300, 440, 40, 40);
	Rectangle obstacle2 = new Rectangle(200, 500, 40, 40);
	Rectangle obstacle3 = new Rectangle(400, 500, 40, 40);
	Rectangle obstacle4 = new Rectangle(650, 500, 40, 40);
	Rectangle obstacle5 = new Rectangle(650, 460, 40, 40);
	
	/** the best inputs to start with */
	ArrayList<Integer> bestinput = new ArrayList<Integer>();
	
	/** the best fitness possible to start with */
	double bestfitness = 50;
	
	/** if its in 'fast simulation mode' */
	boolean isfast = false;
	
	/** if shift is held down, in which case all blocks are drawn instead of the best block */
	boolean isshiftdown = false;
	
	/** list of blocks to move through the obstacles */
	ArrayList<Block> blocks = new ArrayList<Block>();
	
	/** shows the best block specified by the best inputs that exist currently */
	Block bestblock = new Block(bestinput);
	
	/** list of rectangles to represent obstacles, simply just add the rectangles
	 * like obstacleNumber.. obstacle2, obstacle3 etc etc
	 */
	ArrayList<Rectangle> rects = new ArrayList<Rectangle>();
	
	/** keeps track of the number of times that the blocks had died */
	int deathcount = 0;
	
	/**
	 * Every block starts as a mutation of the empty best list, so each begins with at most one
	 * input.
	 */
	public Game ()
	{
		rects.add(obstacle);
		rects.add(obstacle2);
		rects.add(obstacle3);
		rects.add(obstacle4);
		rects.add(obstacle5);
		
		//initialise for 200 blocks
		for (int i = 0; i < 200; i++)
			blocks.add (new Block());
		
		for (int i =0; i < blocks.size(); i++)
		{
			blocks.set(i, setblocktobest(blocks.get(i)));
		}
	}
	
	/**
	 * One call is one simulation step, so the timer delay sets the speed. Collisions are checked
	 * after blocks move and bounce, and finished blocks are replaced in the same frame.
	 */
	@Override
	public void paintComponent(Graphics g	)
	{
		dobestblockstuff(g);
		drawobstacles(g);
		drawblocks(g);
		placebounds();
		drawground(g);
		setdoneoncollision();
		checkifshouldresetblock();
		drawstats(g);
	}
	
	/**
	 * updates the best block, finishes it when it hits an obstacle and
	 * restarts it with the best inputs once it has finished
	 * @param g the graphics to draw the best block with
	 */
	public void dobestblockstuff(Graphics g	)
	{
		if (!isshiftdown)
			bestblock.draw(g, Color.green);

		else
			bestblock.draw(false);
		
		// The best block restarts from the current best inputs when it hits an obstacle or runs
		// out of losses.
		for (int i=0;i <rects.size(); i++)
		{
			if (bestblock.rect.intersects(rects.get(i)))
				bestblock.hasfinished = true;
		}
		if (bestblock.hasfinished)
			bestblock = new Block(bestinput);
	}
	
	/**
	 * draws the blocks if shift is down
	 * @param g the graphics to draw the blocks with 
	 */
	public void drawblocks(Graphics g	)
	{
		for (int i = 0; i < blocks.size(); i++)
		{
			if (isshiftdown)
				blocks.get(i).draw(g);
			else
				blocks.get(i).draw(false);
		}
	}
	
	/**
	 * checks if the replaced block is better than the best block, and
	 * if it is go ahead and update the best
	 */
	public void checkifshouldresetblock()
	{
		int count = 0;
		// Replacing entries with set is not a structural change to the ArrayList, so the for-each
		// loop is not disturbed; count tracks the index.
		for (Block block: blocks)
		{
			if (block.hasfinished)
			{
					//Used for displaying old best, setting block
					double oldbestfitness = bestfitness;
					
					// Strictly greater, so a tie keeps the old best. bestfitness starts at 50, the
					// start x, so a block must end right of where it began.
					if (block.fitness > bestfitness)
					{
						
						updatebest(block);
						blocks.set(count, setblocktobest(block));
						System.out.println("_");
						System.out.println("New fitness was better than old fitness, updated best");
						System.out.println("old best fitness was: "+oldbestfitness);
						System.out.println("new best fitness is: "+block.fitness);
					}
					else
					{
						blocks.set(count, setblocktobest(block));

					}
			}
			count++;
		}
	}
	
	public void setdoneoncollision()
	{
		for (Block block: blocks)
		{
			for (int i = 0; i < rects.size(); i++)
			{
				// deathcount rises once per obstacle touched per frame, so a block touching two
				// obstacles adds two.
				if (block.rect.intersects(rects.get(i))
						)
				{
					block.hasfinished =true;
					deathcount++;
				}
			}
		}
	}
	
	/**
	 * updates the best inputs and its fitness
	 * @param block which has the best values to change the best to
	 */
	public void updatebest (Block block)
	{
		// Stores the block's own list. setblocktobest copies it before mutating, so later mutation
		// never edits the best inputs.
		bestinput = block.inputs;
		bestfitness = block.fitness;
	}
	
	/** prints the best fitness and best inputs */
	public void printbest()
	{
		System.out.println("_");
		System.out.println("Best fitness is :"+bestfitness);
		System.out.println("Best inputs is :"+bestinput.toString());
	}
	
	/**
	 * mutates a given set of inputs and returns the mutated inputs
	 * @param in the inputs to mutate
	 * @return the mutated inputs
	 */
	public ArrayList<Integer> mutate(ArrayList<Integer> in)
	{
		// Edits the given list in place and returns it. The input codes follow the key drawn in
		// drawstats.
		int shouldaddnew = help.randInt(0, 3);
			
		if (in.size() > 0)
		{
			for (int i= 0; i < getnumberofmutations(in.size()); i++)
			{
				int pickednumber = help.randInt(0, in.size()-1);
				int willchange = help.randInt(0,5);
				// A pick changes its entry only when this draw is 3, so many tries leave the list
				// unchanged.
				if (willchange == 3)
				in.set(pickednumber, help.randInt(0, 3));
			}
		}
		if (shouldaddnew == 3)
			in.add(help.randInt(0, 3));
		return in;
	}
	
	/**
	 * sets the block to the best blocks inputs, then randomly mutates the inputs
	 * @param block block that must be changed to the best blocks inputs (+mutation)
	 * @return the new block with the mutated inputs
	 */
	public Block setblocktobest(Block block)
	{	
		//Buffer is the same inputs as the best inputs
		ArrayList<Integer> buffer = new ArrayList<Integer>();
		// Copying first keeps mutate from editing bestinput, which the best block and the stats
		// also read.
		buffer.addAll(bestinput);
		//Buffer is changed to new inputs
		block = new Block(mutate(buffer));
			
		return block;
	}
	
	/**
	 * computes the amount of mutations that should happen
	 * based on the size of the inputs
	 * @param in size of the inputs
	 * @return the amount of mutations
	 */
	public int getnumberofmutations(int in)
	{
		// For example, 25 inputs give 5 tries and 12 give 2. Any list shorter than 5 would give 0,
		// so it gets 2 instead.
		int out = in/5;
		if (out <= 0)
			out = 2;
		return out;
	}
	
	public void drawground(Graphics g	){
		g.setColor(Color.CYAN);
		g.fillRect(0, 540, 800, 100);
	}
	
	public void drawobstacles(Graphics g	)
	{
		g.setColor(Color.red);
		

		Graphics2D g2 = (Graphics2D)g;
		
		for (Rectangle rect: rects)
			g2.fill(rect);
	}
	
	public void drawstats(Graphics g	)
	{
		g.setColor(Color.BLACK);
		g.drawString("Key: 0 is do nothing, 1 is move left, 2 is move right, 3 is jump",20,30);
		g.drawString("Death count: "+deathcount, 20, 50);
		g.drawString("Best fitness: "+(int)bestfitness, 20, 70);
		String inputdrawn = "Best set of inputs: ";
		for (int i = 0; i <bestinput.size(); i++)
		{
			inputdrawn += bestinput.get(i);
			inputdrawn += ", ";
		}
		// Trims the last ", ". With no inputs only the prefix remains, and it must keep its text.
		if (bestinput.size() != 0)
			inputdrawn = inputdrawn.substring(0, inputdrawn.length() - 2);
		g.drawString(inputdrawn, 20, 90);
	}
	
	public void placebounds()
	{
		for (Block block: blocks)
		{
		// 20 is the block width and 800 the window width. Only the direction flips; x is not
		// clamped.
		if (block.x <= 0)
			block.velx *= -1;
		if ((block.x + 20) >= 800)
			block.velx *= -1;
		}
	}

	@Override
	public void keyTyped(KeyEvent e	) {
		
	}

	@Override
	public void keyPressed(KeyEvent e	) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT  )
			isshiftdown = true;
	}

	@Override
	public void keyReleased(KeyEvent e	) {
		// Space toggles fast mode on release. Shift shows every block only while it is held.
		if (e.getKeyCode() == KeyEvent.VK_SPACE  )
			if (isfast)
				isfast = false;
			else
				isfast = true;
		
		if (e.getKeyCode() == KeyEvent.VK_SHIFT  )
			isshiftdown = false;
		
		
	}

}
