/*
 * Sprite2 built from an int code that adds the public fields animStep, frameCount and animPhase.
 */
package unnamed;

public final class AnimatedElement extends Sprite2
{
  public byte animStep;
  public int frameCount;
  public byte animPhase;

  public AnimatedElement(int paramInt)
  {
    super(paramInt);
  }
}
