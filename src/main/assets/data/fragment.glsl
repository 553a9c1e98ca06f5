#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float alpha;
void main() {
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    // the white paper around a coloured-in template does not show
    float paper = step(0.95, min(c.r, min(c.g, c.b)));
    gl_FragColor = vec4(c.rgb, c.a * alpha * (1.0 - paper));
}
