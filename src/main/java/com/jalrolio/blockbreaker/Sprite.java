/*
 * Holds one game object's position, velocity, speed, size, kind, variant, level and hit count,
 * plus private tick counters that callers advance with tick() and poll for timing. intersects and
 * isInside compare two sprites as boxes centred on posX and posY, with width and height as
 * half-extents. The setters and getters only copy values in and out, with no checks.
 */
package com.jalrolio.blockbreaker;

public class Sprite
	{
	    /**
	     * Starts inactive; only activate and deactivate change it.
	     */
	    public boolean active = false;
	    public double posX;
	    public double posY;
	    public double velX;
	    public double velY;
	    public double speed;
	    public int width;
	    public int height;
	    public int kind;
	    public int variant;

	   
	    public int level;
	    public int hitCount = 0;
	    
	    /**
	     * tick advances both ticks and stepCount, but resetTicks clears only ticks, so stepCount
	     * keeps counting until resetStepCount is called.
	     */
	    private int ticks = 0;
	    private int stepCount = 0;
	    private int stage = 0;
	    
	    private int slotA = 0;
	    private int slotB = 0;

	    /**
	     * The argument is not stored, so kind stays 0 until setKind is called.
	     */
	    public Sprite(int kind_)
	    {
	    }
	    
	    public void setPosX(double in)
	    {
	    	posX = in;
	    }

	    public void setPosY(double in)
	    {
	    	posY = in;
	    }

	    public void setVelX(double in)
	    {
	    	velX = in;
	    }
	    
	    public void setVelY(double in)
	    {
	    	velY = in;
	    }
	    
	    public void setKind(int in)
	    {
	    	kind = in;
	    }

	    public void setSpeed(double in)
	    {
	    	speed = in;
	    }
	    
	    public void setWidth(int in)
	    {
	    	width = in;
	    }

	    public void setHeight(int in)
	    {
	    	height = in;
	    }
	    
	    public void setHitCount(int in)
	    {
	    	hitCount = in;
	    }

	    public void incrementHitCount()
	    {
	    	hitCount++;
	    }
	    
	    public void setVariant(int in)
	    {
	    	variant = in;
	    }
	     
	    public void setLevel(int in)
	    {
	    	level = in;
	    }
	    
	    public void setStage(int in)
	    {
	    	stage = in;
	    }

	    public void activate() { active = true; }
	    public void deactivate() { active = false; }
	    public boolean isActive() { return active; }
	    
	    double getPosX()
	    {
	    	return(posX);
	    }

	    double getPosY()
	    {
	    	return(posY);
	    }

	    double getVelX()
	    {
	    	return(velX);
	    }

	    double getVelY()
	    {
	    	return(velY);
	    }
	    
	    int getKind()
	    {
	    	return(kind);
	    }

	    double getSpeed()
	    {
	    	return(speed);
	    }
	    
	    int getHitCount()
	    {
	    	return(hitCount);
	    }
	    
	    int getWidth()
	    {
	    	return(width);
	    }

	    int getHeight()
	    {
	    	return(height);
	    }
	    
	    int getVariant()
	    {
	    	return(variant);
	    }
	    
	    int getLevel()
	    {
	    	return(level);
	    }
	    
	    int getStage()
	    {
	    	return(stage);
	    }
	    
		/**
		 * Both boxes span x±width and y±height. Strict comparisons mean boxes that only touch do
		 * not count: A at x=10 and B at x=20, each with width 5, meet at 15, and 15 > 15 is false.
		 */
		boolean intersects(Sprite s) {
		    double myWidth = getWidth();
		    double myHeight = getHeight();
		    double hisWidth = s.getWidth();
		    double hisHeight = s.getHeight();
		    double myX = getPosX();
		    double myY = getPosY();
		    double hisX = s.getPosX();
		    double hisY = s.getPosY();
		    return (myX+myWidth) > (hisX-hisWidth) &&
		           (myY-myHeight) < (hisY+hisHeight) &&
		           (hisX+hisWidth) > (myX-myWidth) &&
		           (hisY-hisHeight) < (myY+myHeight);
		}

		/**
		 * True only when this sprite's box lies strictly within s's box on all four sides; sharing
		 * an edge returns false.
		 */
		boolean isInside(Sprite s) {
		    double myWidth = getWidth();
		    double myHeight = getHeight();
		    double hisWidth = s.getWidth();
		    double hisHeight = s.getHeight();
		    double myX = getPosX();
		    double myY = getPosY();
		    double hisX = s.getPosX();
		    double hisY = s.getPosY();
		    return (myX+myWidth) < (hisX+hisWidth) &&
		           (myY-myHeight) > (hisY-hisHeight) &&
		           (hisX-hisWidth) < (myX-myWidth) &&
		           (hisY+hisHeight) > (myY+myHeight);
		}

		public void tick()
		{
			ticks++;
			stepCount++;
		}
		
		public void resetTicks()
		{
			ticks = 0;
		}
		
		public void resetStepCount()
		{
			stepCount = 0;
		}
		
		
		/**
		 * Becomes true at 20 ticks and stays true until resetTicks is called.
		 */
		boolean isFrameReady() {
		    if (ticks >= 20)
		    {
		        return true;
		    }
		        
		    return false;
		}
	
		/**
		 * Uses the same ticks counter, so resetTicks also restarts the count toward 100.
		 */
		boolean isMature()
		{	    
		    if (ticks >= 100) return true;
		    return false;
		}
};
