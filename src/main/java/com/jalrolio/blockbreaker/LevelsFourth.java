package com.jalrolio.blockbreaker;

/**
 * Brick layouts of levels 300..399, played only by GameView; see LevelData.build.
 */
public class LevelsFourth
{
  /**
   * Index i is level 300 + i. The table is built when the class is first used.
   */
  public static int[][][] grid = LevelData.build(300);
}
