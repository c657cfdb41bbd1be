/*
 * Non-selectable widget at fixed bounds across the screen width, drawing a shared ItemPanel on
 * every render.
 */
package unnamed;

public final class BannerView extends Widget
{
	ItemPanel bannerImage;

	public BannerView()
	{
		// The panel is created lazily, so every banner reuses one instance.
		if (ItemPanel.instance == null)
		{
			ItemPanel.instance = new ItemPanel();
		}

		this.bannerImage = ItemPanel.instance;

		this.setBounds(5, 261, GameScreen2.screenWidth - 5, 47);
		this.setSelectable(false);

	}

	@Override
	public final void render(Painter g)
	{

		this.ensureInit();
		this.bannerImage.drawPanelAt(g, 1, 0, 40, 0x472823);
	}
}
