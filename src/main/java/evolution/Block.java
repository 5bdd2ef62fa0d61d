package evolution;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Block that moves around, jumps, and walks, controlled by a set of inputs.
 *
 */
public class Block {

	/** the fitness for this block (how far right it got) */
	double fitness;
	
	/** the inputs that control it */
	ArrayList <Integer> inputs;
	
	/** current input to use */
	int currentinput = 0;
	
	/** the timer for keeping track of when an input should be used */
	int timer = 5;
	
	/** whether it has finished or not (by various 'simulation should stop' conditions) */
	boolean hasfinished;
	
	/** rectangle mostly used for collision purposes */
	Rectangle rect = new Rectangle(50, Gameviewer.GROUND, 20, 40);

	
	/** the amount of tries the block has */
	int losses = 3;
	
	/** if it has double jumped or not */
	boolean hasdoublejumped = false;
	
	/** x position of the block */
	double x = 50;
	
	/** y position of the block */
	double y = Gameviewer.GROUND;
	
	/** velocity for x and y of the block */
	double velx = 0, vely = 0;
	
	/** color of the block */
	Color color = Color.blue;
	
	/** default no argument constructor */
	public Block ()
	{
		inputs = new ArrayList<Integer>();
	}
	
	/** sets the given inputs to this block */
	public Block	(ArrayList <Integer> x)
	{
		// Keeps the given list itself, not a copy, so the block and the caller share the same
		// inputs.
		inputs = x;
	}
	
	/**
	 * performs gravity, the jump/move actions, and the block and collision updating
	 * @param g the graphics for the block to be drawn with
	 */
	public void draw(Graphics g	)
	{
		// Gravity runs before the action, so a jump from rest gives vely 0.5 - 10 = -9.5, and the
		// block rises about 95 px before vely turns positive.
		applygravity();
		chooseblockaction();
		checkcandoublejump();
		moveblock();
		slowmovement();
		drawblock(g);
		// The rect is rebuilt only after moving, so isGrounded() in the next frame's action uses
		// this frame's position.
		setrect();
		fitness = x;
	}
	
	/**
	 * performs gravity, the jump/move actions, and the block and collision updating
	 * @param g the graphics for the block to be drawn with
	 * @param col the color to switch the block to
	 */
	public void draw(Graphics g, Color col	)
	{
		if (color != col)
			color = col;
		applygravity();
		chooseblockaction();
		checkcandoublejump();
		moveblock();
		slowmovement();
		drawblock(g);
		setrect();
		fitness = x;
	}
	
	/**
	 * performs gravity, the jump/move actions, and the block and collision updating
	 * without drawing the block
	 * @param shoulddraw unused
	 */
	public void draw(Boolean shoulddraw	)
	{
		applygravity();
		chooseblockaction();
		checkcandoublejump();
		moveblock();
		slowmovement();
		setrect();
		fitness = x;
	}
	
	/**
	 * sets the rect to the blocks location
	 */
	public void setrect()
	{
		rect = new Rectangle((int)x, (int)y, 20, 40);
	}
	
	/**
	 * applies gravity to that block up until the ground
	 */
	public void applygravity()
	{
		// A block resting at GROUND alternates between y 500 and 500.5: gravity moves it half a
		// pixel down, and the next frame clamps it back.
		vely += .5;
		if (y >Gameviewer.GROUND)
		{
			y = Gameviewer.GROUND;
			vely = 0;
		}
	}
	
	/**
	 * simply draws the block of the given color, width and height
	 * @param g the graphics for drawing
	 */
	public void drawblock(Graphics g)
	{
		g.setColor(color
				);
		g.fillRect((int)x, (int)y, 20, 40);
	}
	
	/**
	 * moves the block based on its velocity
	 */
	public void moveblock()
	{
		x += velx;
		y += vely;
	}
	
	/**
	 * checks whether it has run out of actions, and if it should layout an action
	 */
	public void chooseblockaction()
	{
		timer--;
		if (timer == 0)
		{
			timer = 5;
			executeaction(currentinput);
		}
	}
	
	/**
	 * checks what input it gets from what is assigned to it by currentinput throughout the simulation,
	 * simply does the actions based on the input
	 * @param index the index to get the input from
	 */
	public void executeaction(int index)
	{
		
		// Reading past the end of inputs throws and lands in the catch. An input of 0 matches no
		// branch and does nothing.
		try{
			if (inputs.get(currentinput) == 1)
			{
				moveleft();
			}
			if (inputs.get(currentinput) == 2)
			{
				moveright();
			}
			if (inputs.get(currentinput) == 3)
			{
				jump();
			}
		}catch (Exception e)
		{
			// if the block runs out of actions depending on the losses variable it will end the blocks simulation
			losses--;
			timer = 15;
			if (losses == 0)
				hasfinished = true;
		}
		// currentinput keeps advancing past the end, so every later action tick costs a loss. With
		// 4 inputs, they run at frames 5 to 20, the tries run out at frames 25, 40 and 55, and the
		// block finishes at frame 55.
		currentinput++;
	}
	
	/**
	 * jumps if block is grounded or has not double jumped yet
	 */
	public void jump()
	{
		if (isGrounded() || hasdoublejumped == false)
			{
				vely -= 10;
				hasdoublejumped = true;
			}
	}
	
	/**
	 * checks whether the blocks rectangle collides with the ground rectangle
	 * @return true if the block touches the ground
	 */
	public boolean isGrounded(){
		// GROUNDRECT starts at y 500 and the block is 40 high, so this holds whenever (int) y
		// exceeds 460.
		if (rect.intersects(Gameviewer.GROUNDRECT))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * gives the block its double jump back while it is on the ground
	 */
	public void checkcandoublejump()
	{
		if (isGrounded())
			hasdoublejumped = false;
	}
	
	/** simple setting velocity function */
	public void moveleft()
	{
		velx = -6;
	}
	

	/** simple setting velocity function */
	public void moveright()
	{
		velx = 6;
	}
	
	/** 
	 * when the block isnt moving left or right it will be slowly taken away
	 * because if this didnt happen the block would continuously move by x, never allowing the block to stop by choice
	 */
	public void slowmovement()
	{
		// At 0.2 per frame, one move input alone carries the block about 93 px as velx falls from
		// 6 toward zero.
		if (velx < 0)
			velx += .2;
		
		if (velx > 0)
			velx -= .2;
	}
	
	
	
}
