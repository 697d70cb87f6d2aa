precision mediump float;
uniform sampler2D u_Texture0;
varying vec2 v_TexCoord;
const vec3 W = vec3(0.2125, 0.7154, 0.0721);
const float step = 0.0015;
void main() {
   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;
   float tl = dot(texture2D(u_Texture0, v_TexCoord + vec2(-step, -step)).rgb, W);
   float tr = dot(texture2D(u_Texture0, v_TexCoord + vec2(step, -step)).rgb, W);
   float bl = dot(texture2D(u_Texture0, v_TexCoord + vec2(-step, step)).rgb, W);
   float br = dot(texture2D(u_Texture0, v_TexCoord + vec2(step, step)).rgb, W);
   float edge = length(vec2(tr + br - tl - bl, bl + br - tl - tr));
   float ink = 1.0 - smoothstep(0.15, 0.35, edge);
   gl_FragColor = vec4(color * ink, 1.0);
}
