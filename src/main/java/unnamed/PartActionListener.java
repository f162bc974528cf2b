/*
 * Receives selection, removal and change events for a part item, addressed by classify, part and
 * item index.
 */
package unnamed;

/**
 * 部位动作监听器
 * 
 * 
 */
public interface PartActionListener {

	/**
	 * 项选择事件
	 */
	void onPartSelected(int classifyIndex, int partIndex, int itemIndex);

	void onPartRemoved(int classifyIndex, int partIndex, int itemIndex);

	void onPartChanged(int classifyIndex, int partIndex, int itemIndex);
	
}
