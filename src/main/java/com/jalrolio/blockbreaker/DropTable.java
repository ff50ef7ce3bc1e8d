package com.jalrolio.blockbreaker;

/**
 * Power-up codes that GameView.rollDrop picks from by a random index 0..199, one table per range
 * of levels. 0 means no power-up.
 */
public class DropTable
{
  public static int[] dropsFirst = build(0);
  public static int[] dropsSecond = build(4);
  public static int[] dropsThird = build(8);
  public static int[] dropsFourth = build(12);

  /**
   * Every fourth entry holds a power-up, cycling through codes 1..15 from a different start in
   * each table, so each code appears three or four times; the rest are 0.
   */
  static int[] build(int shift)
  {
    int[] drops = new int[200];
    for (int i = 0; i < 200; i += 4)
    {
      // Worked example: with shift 4, entry 0 holds code 5, and entry 56, the fifteenth power-up,
      // holds 1 + (14 + 4) % 15 = 4.
      drops[i] = 1 + (i / 4 + shift) % 15;
    }
    return drops;
  }
}
