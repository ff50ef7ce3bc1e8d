/*
 * Stores a brick's color kind, the alpha, red, green and blue values for that kind, and a hit
 * count. setKind picks the channels for kinds 1 to 6, reactivates the brick and zeroes the count.
 * The getters then return those values, and setAlpha can change alpha afterwards.
 */
package com.jalrolio.blockbreaker;

class BrickColor
  extends Sprite
{
  private int color;
  private int cAlfa;
  private int cRed;
  private int cGreen;
  private int cBlue;
  private int numImpactFrame = 0;
  
  public BrickColor(int kind)
  {
    super(kind);
  }
  
  @Override
  int getKind()
  {
    // Overrides Sprite's getKind to return the color field that setKind writes.
    return this.color;
  }
  
  public void setKind(int kind)
  {
    this.color = kind;
    this.numImpactFrame = 0;
    this.active = true;
    switch (kind)
    {
    case 1: 
      // Each listed kind starts fully opaque at alpha 255; for example, kind 1 gives red 248,
      // green 246 and blue 44.
      this.cAlfa = 255;
      this.cRed = 248;
      this.cGreen = 246;
      this.cBlue = 44;
      break;
    case 2: 
      this.cAlfa = 255;
      this.cRed = 237;
      this.cGreen = 20;
      this.cBlue = 71;
      break;
    case 3: 
      this.cAlfa = 255;
      this.cRed = 97;
      this.cGreen = 237;
      this.cBlue = 20;
      break;
    case 4: 
      this.cAlfa = 255;
      this.cRed = 48;
      this.cGreen = 238;
      this.cBlue = 218;
      break;
    case 5: 
      this.cAlfa = 255;
      this.cRed = 255;
      this.cGreen = 126;
      this.cBlue = 22;
      break;
    case 6: 
      this.cAlfa = 255;
      this.cRed = 245;
      this.cGreen = 49;
      this.cBlue = 243;
      break;
    // Kinds outside 1 to 6 still update color, the count and active, but keep the channel values
    // that were set before.
    default: 
      break;
    }
  }
  
  int getAlpha()
  {
    return this.cAlfa;
  }
  
  void setAlpha(int alpha)
  {
    this.cAlfa = alpha;
  }
  
  int getRed()
  {
    return this.cRed;
  }
  
  @Override
  public void setHitCount(int hitCount)
  {
    this.numImpactFrame = hitCount;
  }
  
  int getGreen()
  {
    return this.cGreen;
  }
  
  int getBlue()
  {
    return this.cBlue;
  }
  
  @Override
  int getHitCount()
  {
    return this.numImpactFrame;
  }
  
  @Override
  public void incrementHitCount()
  {
    this.numImpactFrame += 1;
  }
}
