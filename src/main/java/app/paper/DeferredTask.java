/*
 * Shared Runnable with two unrelated jobs chosen by kind. Kind 0 builds the EGL context, window
 * surface and shader program for a PaperRenderer over a SurfaceTexture, then runs the renderer's
 * queued actions and draws. Kind 1 finishes starting a text-to-speech engine for
 * MediaPlaybackService once its init status is known. The index and count fields carry surface
 * width and height for kind 0, and the engine generation and init status for kind 1.
 */
package app.paper;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.speech.tts.TextToSpeech;
import android.view.Surface;

import com.dortemex.native_tts.MediaPlaybackService;

import tts.UtteranceListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DeferredTask implements Runnable {
    public final Object target;
    public final int index;
    public final Object payload;
    public final int count;
    public final int kind;

    public DeferredTask(PaperRenderer target, SurfaceTexture payload, int index, int count) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.count = count;
    }

    public DeferredTask(MediaPlaybackService target, int index, Ref.ObjectRef payload, int count) {
        this.kind = 1;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PaperRenderer paperRenderer = (PaperRenderer) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                int width = this.index;
                int height = this.count;
                // A renderer released before this task runs gets no GL setup at all.
                if (!paperRenderer.released) {
                    try {
                        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                        paperRenderer.eglDisplay = display;
                        // Every failed check throws, and the catch at the end reports it through
                        // the renderer's handler.
                        if (!EGL14.eglInitialize(paperRenderer.eglDisplay, null, 0, null, 0)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        // eglChooseConfig reads this array as attribute/value pairs ending in a
                        // terminator; only the first matching config is requested.
                        int[] configAttribs = new int[13];
                        configAttribs[0] = EGL14.EGL_RENDERABLE_TYPE;
                        configAttribs[1] = EGL14.EGL_OPENGL_ES2_BIT;
                        configAttribs[2] = EGL14.EGL_RED_SIZE;
                        configAttribs[3] = 8;
                        configAttribs[4] = EGL14.EGL_GREEN_SIZE;
                        configAttribs[5] = 8;
                        configAttribs[6] = EGL14.EGL_BLUE_SIZE;
                        configAttribs[7] = 8;
                        configAttribs[8] = EGL14.EGL_ALPHA_SIZE;
                        configAttribs[9] = 8;
                        configAttribs[10] = EGL14.EGL_DEPTH_SIZE;
                        configAttribs[11] = 16;
                        configAttribs[12] = EGL14.EGL_NONE;
                        EGLConfig[] configs = new EGLConfig[1];
                        int[] numConfigs = new int[1];
                        // Both a failed call and zero matching configs count as failure.
                        if (!EGL14.eglChooseConfig(paperRenderer.eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
                            throw new IllegalStateException("Check failed.");
                        }
                        EGLConfig config = configs[0];
                        EGLContext context = EGL14.eglCreateContext(paperRenderer.eglDisplay, config, EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                        paperRenderer.eglContext = context;
                        // The window surface renders into the SurfaceTexture through this Surface.
                        Surface surface = new Surface(surfaceTexture);
                        paperRenderer.surface = surface;
                        EGLSurface windowSurface = EGL14.eglCreateWindowSurface(paperRenderer.eglDisplay, config, surface, new int[]{EGL14.EGL_NONE}, 0);
                        paperRenderer.eglSurface = windowSurface;
                        // The context must be current on this thread, because every GL call below
                        // depends on it.
                        if (!EGL14.eglMakeCurrent(paperRenderer.eglDisplay, windowSurface, windowSurface, paperRenderer.eglContext)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        paperRenderer.surfaceWidth = width;
                        paperRenderer.surfaceHeight = height;
                        int[] precision = new int[1];
                        // A positive reported precision sets highPrecision, which routes both
                        // shader sources through StringsKt.replace with both precision qualifiers.
                        GLES20.glGetShaderPrecisionFormat(GLES20.GL_FRAGMENT_SHADER, GLES20.GL_HIGH_FLOAT, new int[2], 0, precision, 0);
                        boolean highPrecision = precision[0] > 0;
                        // The vertex shader maps surface x and y in pixels to clip space and lifts
                        // points by height z with a perspective divide. Example: page width 1000
                        // and z 350 give depth 2 * 350 / 7000 = 0.1, so w is 0.9 and the point
                        // grows by about 11 percent; z 0 stays flat.
                        String vertexSource = highPrecision ? StringsKt.replace("\n            attribute vec2 aPos; attribute vec3 aSurface; attribute float aShade;\n            uniform mediump vec2 uPage;\n            varying mediump vec2 vUv; varying mediump float vShade; varying mediump float vHeight;\n            void main() {\n              vUv=aPos; vShade=aShade; vHeight=aSurface.z;\n              float depth=2.0*aSurface.z/(7.0*uPage.x);\n              vec2 clip=aSurface.xy/uPage*2.0-1.0;\n              gl_Position=vec4(clip.x,-clip.y+depth,-depth,1.0-depth);\n            }\n        ", "mediump", "highp", false) : "\n            attribute vec2 aPos; attribute vec3 aSurface; attribute float aShade;\n            uniform mediump vec2 uPage;\n            varying mediump vec2 vUv; varying mediump float vShade; varying mediump float vHeight;\n            void main() {\n              vUv=aPos; vShade=aShade; vHeight=aSurface.z;\n              float depth=2.0*aSurface.z/(7.0*uPage.x);\n              vec2 clip=aSurface.xy/uPage*2.0-1.0;\n              gl_Position=vec4(clip.x,-clip.y+depth,-depth,1.0-depth);\n            }\n        ";
                        // The fragment shader treats vShade of 0.5 or more as the back of the leaf
                        // and mixes that side toward mid gray. For spreads it instead samples
                        // uBack mirrored horizontally. Remaining shade darkens the color, and
                        // points higher than 10 get a gray border within about two pixels of the
                        // edge.
                        String fragmentSource = highPrecision ? StringsKt.replace("\n            precision mediump float;\n            uniform sampler2D uTex; uniform sampler2D uBack; uniform float uSpread; uniform mediump vec2 uPage;\n            varying mediump vec2 vUv; varying mediump float vShade; varying mediump float vHeight;\n            void main() {\n              vec4 page=texture2D(uTex,vUv);\n              float back=step(0.5,vShade);\n              vec3 color=mix(page.rgb,mix(vec3(0.5),page.rgb,0.6),back);\n              // A spread leaf's back is the facing column of the spread it lands on,\n              // mirrored about the spine, so the landed leaf matches that page.\n              if(uSpread>0.5 && back>0.5) { page=texture2D(uBack,vec2(1.0-vUv.x,vUv.y)); color=page.rgb; }\n              color=mix(color,vec3(0.5),vShade-back);\n              if(vHeight>10.0) {\n                vec2 edge=min(vUv,1.0-vUv)*uPage/2.0;\n                float border=clamp(1.0-min(edge.x,edge.y),0.0,1.0);\n                color=mix(color,vec3(0.5),0.4*border);\n              }\n              gl_FragColor=vec4(color,page.a);\n            }\n        ", "mediump", "highp", false) : "\n            precision mediump float;\n            uniform sampler2D uTex; uniform sampler2D uBack; uniform float uSpread; uniform mediump vec2 uPage;\n            varying mediump vec2 vUv; varying mediump float vShade; varying mediump float vHeight;\n            void main() {\n              vec4 page=texture2D(uTex,vUv);\n              float back=step(0.5,vShade);\n              vec3 color=mix(page.rgb,mix(vec3(0.5),page.rgb,0.6),back);\n              // A spread leaf's back is the facing column of the spread it lands on,\n              // mirrored about the spine, so the landed leaf matches that page.\n              if(uSpread>0.5 && back>0.5) { page=texture2D(uBack,vec2(1.0-vUv.x,vUv.y)); color=page.rgb; }\n              color=mix(color,vec3(0.5),vShade-back);\n              if(vHeight>10.0) {\n                vec2 edge=min(vUv,1.0-vUv)*uPage/2.0;\n                float border=clamp(1.0-min(edge.x,edge.y),0.0,1.0);\n                color=mix(color,vec3(0.5),0.4*border);\n              }\n              gl_FragColor=vec4(color,page.a);\n            }\n        ";
                        int vertexShader = PaperRenderer.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
                        int fragmentShader = PaperRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
                        int program = GLES20.glCreateProgram();
                        paperRenderer.program = program;
                        GLES20.glAttachShader(program, vertexShader);
                        GLES20.glAttachShader(paperRenderer.program, fragmentShader);
                        GLES20.glLinkProgram(paperRenderer.program);
                        int[] linkStatus = new int[1];
                        GLES20.glGetProgramiv(paperRenderer.program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                        // A failed link throws with the program's info log.
                        if (linkStatus[0] == 0) {
                            String log = GLES20.glGetProgramInfoLog(paperRenderer.program);
                            throw new IllegalStateException(log.toString());
                        }
                        // Deleting attached shaders only flags them; GL frees them with the
                        // program.
                        GLES20.glDeleteShader(vertexShader);
                        GLES20.glDeleteShader(fragmentShader);
                        // Locations are cached on the renderer for later draw calls.
                        paperRenderer.pageUniform = GLES20.glGetUniformLocation(paperRenderer.program, "uPage");
                        paperRenderer.textureUniform = GLES20.glGetUniformLocation(paperRenderer.program, "uTex");
                        paperRenderer.backUniform = GLES20.glGetUniformLocation(paperRenderer.program, "uBack");
                        paperRenderer.spreadUniform = GLES20.glGetUniformLocation(paperRenderer.program, "uSpread");
                        paperRenderer.positionAttrib = GLES20.glGetAttribLocation(paperRenderer.program, "aPos");
                        paperRenderer.surfaceAttrib = GLES20.glGetAttribLocation(paperRenderer.program, "aSurface");
                        paperRenderer.shadeAttrib = GLES20.glGetAttribLocation(paperRenderer.program, "aShade");
                        GLES20.glEnableVertexAttribArray(paperRenderer.positionAttrib);
                        GLES20.glEnableVertexAttribArray(paperRenderer.surfaceAttrib);
                        GLES20.glEnableVertexAttribArray(paperRenderer.shadeAttrib);
                        // Depth and blend state are set once, before any queued action or draw
                        // runs.
                        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
                        GLES20.glEnable(GLES20.GL_BLEND);
                        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        // ready is set before the queued actions run, so they execute against a
                        // working context. The queue is cleared before iterating its toList copy,
                        // and drawPending then draws whatever is waiting.
                        paperRenderer.ready = true;
                        Iterable<Function0> actions = CollectionsKt.toList(paperRenderer.pendingActions);
                        paperRenderer.pendingActions.clear();
                        for (Function0 action : actions) {
                            action.invoke();
                        }
                        PaperRenderer.drawPending(paperRenderer);
                    } catch (Exception e) {
                        // Failures are posted as a FailureTask to the renderer's handler rather
                        // than thrown on the setup thread.
                        paperRenderer.handler.post(new FailureTask(paperRenderer, e, 1));
                    }
                }
                return;
            default:
                MediaPlaybackService mediaPlaybackService = (MediaPlaybackService) this.target;
                int generation = this.index;
                Ref.ObjectRef engineRef = (Ref.ObjectRef) this.payload;
                int status = this.count;
                // An engine that finishes starting after the service stopped, or after a newer
                // engine generation began, is shut down and never published.
                if (!mediaPlaybackService.running || generation != mediaPlaybackService.engineGeneration) {
                    ((TextToSpeech) engineRef.element).shutdown();
                } else if (status != TextToSpeech.SUCCESS) {
                    ((TextToSpeech) engineRef.element).shutdown();
                    mediaPlaybackService.reportError("Android text-to-speech could not start");
                } else {
                    ((TextToSpeech) engineRef.element).setAudioAttributes(MediaPlaybackService.audioAttributes);
                    ((TextToSpeech) engineRef.element).setOnUtteranceProgressListener(new UtteranceListener(0, mediaPlaybackService));
                    mediaPlaybackService.textToSpeech = (TextToSpeech) engineRef.element;
                    mediaPlaybackService.engineReady = true;
                    mediaPlaybackService.onEngineReady();
                }
                return;
        }
    }
}
