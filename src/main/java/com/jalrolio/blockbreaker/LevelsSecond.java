package com.jalrolio.blockbreaker;

/**
 * Brick layouts of levels 100..199, played only by GameView; see LevelData.build.
 */
public class LevelsSecond
{
  /**
   * Index i is level 100 + i. The table is built when the class is first used.
   */
  public static int[][][] grid = LevelData.build(100);
}
