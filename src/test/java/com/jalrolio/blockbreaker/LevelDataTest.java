package com.jalrolio.blockbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelDataTest
{
  /**
   * Level n is entry n % 100 of table n / 100, so 342 is LevelsFourth.grid[42]; n must be 0..499.
   */
  static int[][] level(int n)
  {
    int[][][][] tables = { LevelData.grid, LevelsSecond.grid, LevelsThird.grid, LevelsFourth.grid,
        LevelsFifth.grid };
    return tables[n / 100][n % 100];
  }

  /**
   * A level with no counted brick is won at once; a seeded level without five bricks of kind
   * 1..11 or 13 hangs seedBricks; levels 0..99 also run in BrickBreakerView, which knows kinds
   * 0..13 only and has no brick to the right of the last cell.
   */
  @Test
  public void everyLevelIsPlayableByItsEngines()
  {
    for (int n = 0; n < 500; n++)
    {
      int counted = 0;
      int seedable = 0;
      for (int[] row : level(n))
      {
        for (int kind : row)
        {
          // Kind 12 and every kind from 20 up are left out of the count.
          counted += kind != 0 && kind != 12 && kind < 20 ? 1 : 0;
          seedable += (kind > 0 && kind < 12) || kind == 13 ? 1 : 0;
          assertTrue("level " + n, n >= 100 || kind <= 13);
        }
      }
      assertTrue("level " + n, counted > 0 && seedable >= 5);
      assertTrue("level " + n, n >= 100 || level(n)[14][9] == 0);
    }
  }

  @Test
  public void dropTablesCoverEveryIndexRollDropPicks()
  {
    for (int[] drops : new int[][] { DropTable.dropsFirst, DropTable.dropsSecond, DropTable.dropsThird,
        DropTable.dropsFourth })
    {
      assertEquals(200, drops.length);
      for (int code : drops)
      {
        assertTrue(code >= 0 && code <= 15);
      }
    }
  }
}
