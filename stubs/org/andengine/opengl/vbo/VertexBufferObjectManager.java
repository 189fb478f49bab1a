// Stand-in for AndEngine's org.andengine.opengl.vbo.VertexBufferObjectManager: nothing is drawn, so it
// holds no buffers; it is only handed around.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
