package com.jalrolio.blockbreaker;

/**
 * Brick layouts of levels 200..299, played only by GameView; see LevelData.build.
 */
public class LevelsThird
{
  /**
   * Index i is level 200 + i. The table is built when the class is first used.
   */
  public static int[][][] grid = LevelData.build(200);
}
