// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.ChatComponentText, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class ChatComponentText implements IChatBaseComponent {
	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	@Override
	public String getText() { return text; }

	@Override
	public String toPlainText() { return text; }

	@Override
	public String toString() { return text; }
}
