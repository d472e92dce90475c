package se.fenteren.remotedy;

/**
 * Its constructors ignore their arguments; the byte one is for MainPagerAdapter.
 */
final class ConstructorHolder
{
  
  private ConstructorHolder(MainPagerAdapter paramMainPagerAdapter) {}

  ConstructorHolder(MainPagerAdapter paramMainPagerAdapter, byte paramByte) { this(paramMainPagerAdapter); }
}
