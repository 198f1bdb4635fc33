package com.ixteria.tictactoetat;

/**
 * The various dimensions of curtilage in this Application:
 * three by three: three grids across and three grids top-to-bottom
 * four by four
 * five by five
 */
@Deprecated
public enum CurtDimension {
  /**
   * Ordinals follow declaration order, so reordering changes each ordinal().
   */
  THREE_BY_THREE,
  FOUR_BY_FOUR,
  FIVE_BY_FIVE

}
