package se.fenteren.remotedy;

/**
 * Its only constructor is private and ignores its argument, so no other class can create one.
 */
final class ConstructorHolder
{
  
  private ConstructorHolder(MainPagerAdapter paramMainPagerAdapter) {}
}
