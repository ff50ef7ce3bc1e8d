package com.jalrolio.blockbreaker;

/**
 * Brick layouts of levels 400..499, played only by GameView; see LevelData.build.
 */
public class LevelsFifth
{
  /**
   * Index i is level 400 + i. The table is built when the class is first used.
   */
  public static int[][][] grid = LevelData.build(400);
}
