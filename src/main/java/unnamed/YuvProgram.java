/*
 * setup must run once on the GL thread with a current context before draw. It links the shaders,
 * creates three linear, edge-clamped textures and picks the texture coordinates. Each draw
 * re-uploads the three planes into texture units 0 to 2 as luminance images, points the samplers
 * at those units and draws a four-vertex strip.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES2 program drawing a frame given as Y, U and V planes (U and V at half size) over the whole
 * viewport, turned a quarter when rotate is set (camera frames are landscape, the view portrait).
 */
public class YuvProgram {
    private static final String VERTEX = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() { gl_Position = aPosition; vTexCoord = aTexCoord; }\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D yTex;\n"
            + "uniform sampler2D uTex;\n"
            + "uniform sampler2D vTex;\n"
            + "void main() {\n"
            + "  float y = texture2D(yTex, vTexCoord).r;\n"
            + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";
    private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Uploaded rows run top down while clip space runs bottom up, so the bottom-left vertex
     * samples t=1 and the picture is not upside down.
     */
    private static final float[] TEX = {0, 1, 1, 1, 0, 0, 1, 0};
    /**
     * Turns the picture a quarter clockwise: the image's top edge lands on the right of the view
     * and its right edge along the bottom.
     */
    private static final float[] TEX_ROTATED = {1, 1, 1, 0, 0, 1, 0, 0};

    private int program;
    private final int[] textures = new int[3];
    private FloatBuffer positions;
    private FloatBuffer texCoords;

    public void setup(boolean rotate) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        positions = floats(POSITIONS);
        texCoords = floats(rotate ? TEX_ROTATED : TEX);
    }

    public void draw(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        GLES20.glUseProgram(program);
        // Planes are tightly packed byte rows; the default unpack alignment of 4 would skew rows
        // whose width is not a multiple of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        upload(0, "yTex", y, width, height);
        // Chroma planes are half size by integer division, so a 641-pixel-wide frame gives
        // 320-wide U and V planes.
        upload(1, "uTex", u, width / 2, height / 2);
        upload(2, "vTex", v, width / 2, height / 2);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private void upload(int unit, String sampler, ByteBuffer plane, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        // The texture is reallocated on every draw, so a change of frame size between draws needs
        // no extra handling.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // GL reads vertex arrays from direct buffers in native byte order; position(0) rewinds
        // after put so the pointer starts at the first vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
