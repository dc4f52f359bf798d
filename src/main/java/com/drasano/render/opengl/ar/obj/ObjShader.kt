/*
 * Holds the GLSL ES source for a vertex and fragment shader pair that draws a single-colored model
 * lit by one point light. The vertex stage works out ambient, diffuse and specular light strengths
 * for each vertex from the model matrix, the light location and the camera position. It passes
 * them to the fragment stage as varyings. The fragment stage scales uColor by their sum and scales
 * alpha by uOpacity. Drawing code must bind aPosition and aNormal and set every uniform under
 * these exact names.
 */
package com.drasano.render.opengl.ar.obj

object ObjShader {

    /**
     * The normal is moved by sending both aPosition plus the normal and aPosition alone through
     * uMMatrix, then subtracting the two, so translation cancels out. Light strengths are fixed at
     * 0.15 ambient, 0.9 diffuse and 0.4 specular, with shininess 50 used as an exponent. For
     * example, a normal whose dot with the half vector is 0.9 gives 0.9 to the 50th, about 0.005,
     * so the highlight shows only near exact alignment. Faces turned away from the light get no
     * diffuse term.
     */
    const val OBJ_VERTEX =
        "uniform mat4 uMVPMatrix; //总变换矩阵\n" +
                "uniform mat4 uMMatrix; //变换矩阵\n" +
                "uniform vec3 uLightLocation;\t//光源位置\n" +
                "uniform vec3 uCamera;\t//摄像机位置\n" +
                "attribute vec3 aPosition;  //顶点位置\n" +
                "attribute vec3 aNormal;    //顶点法向量\n" +
                "\n" +
                "//用于传递给片元着色器的变量\n" +
                "varying vec4 ambient;\n" +
                "varying vec4 diffuse;\n" +
                "varying vec4 specular;\n" +
                "\n" +
                "//定位光光照计算的方法\n" +
                "void pointLight(\t\t\t\t\t//定位光光照计算的方法\n" +
                "  in vec3 normal,\t\t\t\t//法向量\n" +
                "  inout vec4 ambient,\t\t\t//环境光最终强度\n" +
                "  inout vec4 diffuse,\t\t\t\t//散射光最终强度\n" +
                "  inout vec4 specular,\t\t\t//镜面光最终强度\n" +
                "  in vec3 lightLocation,\t\t\t//光源位置\n" +
                "  in vec4 lightAmbient,\t\t\t//环境光强度\n" +
                "  in vec4 lightDiffuse,\t\t\t//散射光强度\n" +
                "  in vec4 lightSpecular\t\t\t//镜面光强度\n" +
                "){\n" +
                "  ambient=lightAmbient;\t\t\t//直接得出环境光的最终强度\n" +
                "  vec3 normalTarget=aPosition+normal;\t//计算变换后的法向量\n" +
                "  vec3 newNormal=(uMMatrix*vec4(normalTarget,1)).xyz-(uMMatrix*vec4(aPosition,1)).xyz;\n" +
                "  newNormal=normalize(newNormal); \t//对法向量规格化\n" +
                "  //计算从表面点到摄像机的向量\n" +
                "  vec3 eye= normalize(uCamera-(uMMatrix*vec4(aPosition,1)).xyz);\n" +
                "  //计算从表面点到光源位置的向量vp\n" +
                "  vec3 vp= normalize(lightLocation-(uMMatrix*vec4(aPosition,1)).xyz);\n" +
                "  vp=normalize(vp);//格式化vp\n" +
                "  vec3 halfVector=normalize(vp+eye);\t//求视线与光线的半向量\n" +
                "  float shininess=50.0;\t\t\t\t//粗糙度，越小越光滑\n" +
                "  float nDotViewPosition=max(0.0,dot(newNormal,vp)); \t//求法向量与vp的点积与0的最大值\n" +
                "  diffuse=lightDiffuse*nDotViewPosition;\t\t\t\t//计算散射光的最终强度\n" +
                "  float nDotViewHalfVector=max(0.0,dot(newNormal,halfVector));\t//法线与半向量的点积\n" +
                "  float powerFactor=max(0.0,pow(nDotViewHalfVector,shininess)); \t//镜面反射光强度因子\n" +
                "  specular=lightSpecular*powerFactor;    \t\t\t//计算镜面光的最终强度\n" +
                "}\n" +
                "\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = uMVPMatrix * vec4(aPosition,1); //根据总变换矩阵计算此次绘制此顶点位置\n" +
                "\n" +
                "   vec4 ambientTemp, diffuseTemp, specularTemp;   //存放环境光、散射光、镜面反射光的临时变量\n" +
                "   pointLight(normalize(aNormal),ambientTemp,diffuseTemp,specularTemp,uLightLocation,vec4(0.15,0.15,0.15,1.0),vec4(0.9,0.9,0.9,1.0),vec4(0.4,0.4,0.4,1.0));\n" +
                "\n" +
                "   ambient=ambientTemp;\n" +
                "   diffuse=diffuseTemp;\n" +
                "   specular=specularTemp;\n" +
                "\n" +
                "}                      "

    /**
     * Every channel, alpha included, is multiplied by the light terms. With a normal facing the
     * light (diffuse dot 1) and no highlight, rgb becomes uColor times 1.05 (0.15 plus 0.9) and
     * alpha becomes uOpacity times 2.0 (1 plus 1 plus 0).
     */
    const val OBJ_FRAGMENT =
        "precision mediump float;\n" +
                "//接收从顶点着色器过来的参数\n" +
                "varying vec4 ambient;\n" +
                "varying vec4 diffuse;\n" +
                "varying vec4 specular;\n" +
                "\n" +
                "// 直接传入片元着色器的顶点颜色数据\n" +
                "uniform vec3 uColor;\n" +
                "// alpha\n" +
                "uniform float uOpacity;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 finalColor=vec4(uColor,1.0);\n" +
                "    finalColor.a *= uOpacity;\n" +
                "    //给此片元颜色值\n" +
                "    gl_FragColor = finalColor*ambient+finalColor*specular+finalColor*diffuse;\n" +
                "}  "

}
