/*
 * Holds the game's instruction text as three parallel arrays for English, Spanish and French. A
 * line's meaning comes from its index, so index 1 is the title and indices 28 to 36 list brick
 * values from 5 to 45 points in steps of 5. Indices 52 to 66 name the power-ups. Each array then
 * pads with empty strings and ends with "%%%". Any code reading these must pick the array for the
 * language and use the same index in each.
 */
package com.jalrolio.blockbreaker;

/**
 * Has only static arrays and no instance state.
 */
public class Messages
{
  /**
   * The arrays are public, static and not final, so any class can overwrite an entry and every
   * reader then sees the change. Reordering one array without the others breaks the index
   * alignment they share.
   */
  public static String[] englishMessages = { "WELCOME TO", "Bricks Breaker Pro", "===========================================",
      "SLIDE YOUR FINGER UNDER", "THE PADDLE TO MOVE IT.", "RELEASE YOUR FINGER TO", "LAUNCH THE BALL.",
      "PRESS BACK BUTTON", "DURING THE GAME", "TO PAUSE, EXIT", "OR USE A JOKER", "YOU CAN SELECT",
      "TWO KINDS OF BALL", "CONTROL:", "DEMOLITION MODE", "OR", "CLASSIC ARKANOID", "MODE", "IN THE CLASSIC MODE",
      "THE PATH IS DETERMINATED", "BY THE POINT OF IMPACT", "ON THE PADDLE", "IN DEMOLITION MODE",
      "THE ANGLE OF INCIDENCE", "AND THE PADDLE MOVEMENT", "DETERMINES BALL PATH", "BRICKS VALUES",
      "=============================", "\u00b7      \t\t 5 POINTS", "\u00b7      \t\t10 POINTS",
      "\u00b7      \t\t15 POINTS", "\u00b7      \t\t20 POINTS", "\u00b7      \t\t25 POINTS",
      "\u00b7      \t\t30 POINTS", "\u00b7      \t\t35 POINTS", "\u00b7      \t\t40 POINTS",
      "\u00b7      \t\t45 POINTS", "SPECIAL BLOCKS", "=============================", "DIAMOND BLOCK",
      "5000 POINTS", "HARD BLOCK", "NEED TWO HITS TO BREAK", "200 POINTS", "UNBREAKABLE BLOCK", "BLINKING",
      "UNBREAKABLE BLOCK", "INVISIBLE BLOCK", "UNBREAKABLES", "MOVING BLOCKS", "POWERUPS",
      "========================", "CHANGE PADDLE SIZE", "CHANGE BALL SPEED", "GET EXTRA BALL", "ACTIVATE FLOOR",
      "MAGNETIZE PADDLE", "GET EXTRA POINTS", "BALLS MULTIPLIED BY TWO", "ACTIVATE LASER", "BURNING BALLS",
      "CHANGE VISIBILITY", "GRAVITY", "GET JOKER", "REDUCE BALL", "RADIO CONTROL", "DEATH!", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "%%%" };
  /**
   * Index 17 is an empty string where the English array has "MODE", because the Spanish phrase
   * takes one line fewer. The blank keeps every later entry on the same index as in English.
   */
  public static String[] spanishMessages = { "BIENVENIDO A", "Bricks Breaker Pro", "===========================================",
      "DESLIZA TU DEDO BAJO", "LA PALETA PARA MOVERLA.", "SUELTALO PARA", "LANZAR LA BOLA.", "PRESIONA EL BOTON",
      "DE VUELTA ATRAS", "PARA PAUSAR, SALIR", "O USAR UN JOKER", "PUEDES ELEGIR ENTRE", "DOS TIPOS DE",
      "CONTROL DE BOLA:", "MODO CLASICO", "O", "MODO DEMOLITION", "", "EN EL MODO CLASICO",
      "LA TRAYECTORIA DEPENDE", "DEL PUNTO DE IMPACTO DE", "LA BOLA EN LA PALETA", "EN EL MODO DEMOLITION",
      "EL ANGULO DE INCIDENCIA Y", "EL MOVIMIENTO DE LA PALETA", "DETERMINA LA TRAYECTORIA",
      "VALOR DE LOS BLOQUES", "================================", "\u00b7      \t\t 5 PUNTOS",
      "\u00b7      \t\t10 PUNTOS", "\u00b7      \t\t15 PUNTOS", "\u00b7      \t\t20 PUNTOS",
      "\u00b7      \t\t25 PUNTOS", "\u00b7      \t\t30 PUNTOS", "\u00b7      \t\t35 PUNTOS",
      "\u00b7      \t\t40 PUNTOS", "\u00b7      \t\t45 PUNTOS", "BLOQUES ESPECIALES",
      "=============================", "BLOQUE DIAMANTE", "5000 PUNTOS", "BLOQUE DURO",
      "NECESITA DOS GOLPES PARA", "ROMPERSE; 200 PUNTOS", "BLOQUE IRROMPIBLE", "BLOQUE IRROMPIBLE",
      "INTERMITENTE", "BLOQUE INVISIBLE", "BLOQUES IRROMPIBLES", "MOVILES", "POWERUPS",
      "========================", "CAMBIA TAMA\u00d1O DE PALETA", "CAMBIA VELOCIDAD DE BOLA", "BOLA EXTRA",
      "ACTIVA SUELO", "MAGNETIZA LA PALETA", "PUNTOS EXTRAS", "MULTIPLICA BOLAS POR DOS", "ACTIVA LASER",
      "INCENDIA LAS BOLAS", "CAMBIA LA VISIBILIDAD ", "GRAVEDAD", "JOKER EXTRA", "REDUCE BOLA", "RADIO CONTROL",
      "MUERTE SUBITA", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "%%%" };
  /**
   * Only indices 0 and 3 to 6 differ from the English array; from index 7 on the entries match it
   * word for word, so the layout stays aligned.
   */
  public static String[] frenchMessages = { "BIENVENUE A", "Bricks Breaker Pro", "===========================================",
      "FAITES GLISSER VOTRE DOIGT SOUS", "LA PALETTE DE LE DEPLACER.", "RELACHEZ LE DOIGT POUR",
      "LANCER LA BALLE.", "PRESS BACK BUTTON", "DURING THE GAME", "TO PAUSE, EXIT", "OR USE A JOKER",
      "YOU CAN SELECT", "TWO KINDS OF BALL", "CONTROL:", "DEMOLITION MODE", "OR", "CLASSIC ARKANOID", "MODE",
      "IN THE CLASSIC MODE", "THE PATH IS DETERMINATED", "BY THE POINT OF IMPACT", "ON THE PADDLE",
      "IN DEMOLITION MODE", "THE ANGLE OF INCIDENCE", "AND THE PADDLE MOVEMENT", "DETERMINES BALL PATH",
      "BRICKS VALUES", "=============================", "\u00b7      \t\t 5 POINTS", "\u00b7      \t\t10 POINTS",
      "\u00b7      \t\t15 POINTS", "\u00b7      \t\t20 POINTS", "\u00b7      \t\t25 POINTS",
      "\u00b7      \t\t30 POINTS", "\u00b7      \t\t35 POINTS", "\u00b7      \t\t40 POINTS",
      "\u00b7      \t\t45 POINTS", "SPECIAL BLOCKS", "=============================", "DIAMOND BLOCK",
      "5000 POINTS", "HARD BLOCK", "NEED TWO HITS TO BREAK", "200 POINTS", "UNBREAKABLE BLOCK", "BLINKING",
      "UNBREAKABLE BLOCK", "INVISIBLE BLOCK", "UNBREAKABLES", "MOVING BLOCKS", "POWERUPS",
      "========================", "CHANGE PADDLE SIZE", "CHANGE BALL SPEED", "GET EXTRA BALL", "ACTIVATE FLOOR",
      "MAGNETIZE PADDLE", "GET EXTRA POINTS", "BALLS MULTIPLIED BY TWO", "ACTIVATE LASER", "BURNING BALLS",
      "CHANGE VISIBILITY", "GRAVITY", "GET JOKER", "REDUCE BALL", "RADIO CONTROL", "DEATH!", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "%%%" };
}
