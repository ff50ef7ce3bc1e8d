package com.jalrolio.blockbreaker;

/**
 * Brick layouts of levels 0..99 and the pause flag that both game engines share. A level is 15
 * rows of 10 columns, top row first, and each cell holds a brick kind (0 = empty). Levels 0..99
 * are played by GameView and BrickBreakerView, so they use only the kinds both understand: 1..9
 * plain, 10 hard, 12 unbreakable and 13 diamond. LevelsSecond..LevelsFifth hold levels 100..499,
 * which only GameView plays, and add its moving, invisible, blinking and follower kinds.
 */
public class LevelData
{
  /**
   * Set by Back in ViewActivity and GameActivity, cleared by the pause menu. The game threads
   * wait on it, so it is volatile.
   */
  public static volatile boolean paused = false;
  /**
   * Levels 0..99: index i is level i.
   */
  public static int[][][] grid = build(0);

  /**
   * Builds the 100 levels that start at level number first. Each level fills 3 to 10 rows from
   * row 2 down (row 1 in the odd hundreds) in one of five shapes (full rows, checkerboard,
   * pyramid, column pairs, lattice), each row in its own plain colour. Every third level has a
   * bottom row of hard bricks, every tenth a diamond on its top row, and some have single solid
   * cells three rows and four columns apart, so no brick is ever walled in. From level 100 on,
   * two moving bricks (or one follower) run in a free row below the bricks, the solid cells may
   * be invisible or blinking, and from level 200 a vertical mover may run down an empty column.
   * Rows 13 and 14 never hold a static brick: BrickBreakerView's collision test reads the brick
   * to the right of the one hit, and the last cell has none.
   */
  static int[][][] build(int first)
  {
    int[][][] levels = new int[100][15][10];
    int[] solids = { 12, 24, 26 };
    for (int i = 0; i < 100; i++)
    {
      int n = first + i;
      // Even hundreds start at row 2 and odd hundreds at row 1. For example, n = 150 gives top 1.
      int top = 2 - n / 100 % 2;
      // The level covers 3 + n % 8 rows. For example, n = 7 gives rows 2..11, so the mover row
      // bottom + 2 is 13, the last row that fits.
      int bottom = top + 2 + n % 8;
      // Below level 100 only n % 4 == 3 has solids. From 100 on, n % 4 == 1 also has them.
      boolean hasSolids = n % 4 == 3 || (n >= 100 && n % 4 == 1);
      for (int r = top; r <= bottom; r++)
      {
        for (int c = 0; c < 10; c++)
        {
          boolean filled;
          switch (n % 5)
          {
          case 0: 
            filled = true;
            break;
          case 1: 
            filled = (r + c) % 2 == 0;
            break;
          case 2: 
            // The pyramid widens by one cell on each side per row: the top row holds columns 4 and
            // 5, the next row 3..6.
            filled = Math.abs(2 * c - 9) <= 2 * (r - top) + 1;
            break;
          case 3: 
            filled = c % 3 != 2;
            break;
          default: 
            filled = (r - top) % 2 == 0 || c % 3 == 0;
          }
          if (!filled)
          {
            continue;
          }
          // Plain kinds 1..9 shift by one per row, so each row gets its own colour.
          int kind = 1 + (r + n) % 9;
          if (n % 3 == 2 && r == bottom)
          {
            kind = 10;
          }
          if (n % 10 == 9 && r == top && c == 4)
          {
            kind = 13;
          }
          // This check comes after the hard and diamond rules, so a solid cell overrides them. Its
          // columns 1, 5 and 9 never meet the diamond in column 4.
          if (hasSolids && (r - top) % 3 == 1 && c % 4 == 1)
          {
            // Kinds 24 and 26 appear only from level 100 on, since BrickBreakerView does not use
            // them.
            kind = n < 100 ? 12 : solids[n % 3];
          }
          levels[i][r][c] = kind;
        }
      }
      if (n >= 100)
      {
        if (n >= 300 && n % 3 == 0)
        {
          // A single follower in column 4 replaces the pair of movers.
          levels[i][bottom + 2][4] = 27;
        }
        else
        {
          // Mover kinds are 20..23, and both movers in a level share the same kind.
          levels[i][bottom + 2][2] = 20 + n % 4;
          levels[i][bottom + 2][7] = 20 + n % 4;
        }
        // Column 5 is empty in the column-pairs shape.
        if (n >= 200 && n % 5 == 3)
        {
          levels[i][top][5] = 25;
        }
      }
    }
    return levels;
  }
}
