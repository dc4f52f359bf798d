/*
 * Inverts a 4×4 float matrix stored as 16 consecutive elements, in the layout used by
 * android.opengl.Matrix, by the cofactor method. It forms products of element pairs, combines them
 * into the 16 cofactors and scales those by the reciprocal of the determinant, writing the result
 * into mInv and returning true.
 */
package unnamed;

import android.opengl.Matrix;

public abstract class MatrixInverse extends Matrix {
    /**
     * Both arrays need 16 elements from their offsets. All 16 inputs are copied into locals before
     * anything is written, so mInv may be the same array and offset as m for in-place inversion.
     */
    public static boolean invertM(float[] mInv, int mInvOffset, float[] m, int mOffset) {
		
		float float0 =  m[mOffset];
		float float1 =  m[mOffset + 1];
		float float2 =  m[mOffset + 2];
		float float3 =  m[mOffset + 3];
		
		float float4 =  m[mOffset + 4];
		float float5 =  m[mOffset + 5];
		float float6 =  m[mOffset + 6];
		float float7 =  m[mOffset + 7];
		
		float float8 =  m[mOffset + 8];
		float float9 =  m[mOffset + 9];
		float float10 =  m[mOffset + 10];
		float float11 =  m[mOffset + 11];
		
		float float12 =  m[mOffset + 12];
		float float13 =  m[mOffset + 13];
		float float14 =  m[mOffset + 14];
		float float15 =  m[mOffset + 15];
		
		// Products of elements at indices 2, 3, 6, 7, 10, 11, 14 and 15, shared by the first eight
		// cofactors.
		float float16 =  float10 * float15;
		float float17 =  float14 * float11;
		float float18 =  float6 * float15;
		float float19 =  float14 * float7;
		
		float float20 =  float6 * float11;
		float float21 =  float10 * float7;
		float float22 =  float2 * float15;
		float float23 =  float14 * float3;
		
		float float24 =  float2 * float11;
		float float25 =  float10 * float3;
		float float26 =  float2 * float7;
		float float27 =  float6 * float3;
		
		// Cofactors for output indices 0 to 3, combining those products with elements 1, 5, 9 and
		// 13; they also feed the determinant.
		float float28 =  float16 * float5 + float19 * float9 + float20 * float13- (float17 * float5 + float18 * float9 + float21*float13);
		float float29 =  float17 * float1 + float22 * float9 + float25 * float13- (float16 * float1 + float23 * float9 + float24*float13);
		float float30 =  float18 * float1 + float23 * float5 + float26 * float13- (float19 * float1 + float22 * float5 + float27*float13);
		float float31 =  float21 * float1 + float24 * float5 + float27 * float9- (float20 * float1 + float25 * float5 + float26*float9);
		
		// Cofactors for output indices 4 to 7, using the same products with elements 0, 4, 8 and
		// 12.
		float float32 = float17 * float4 + float18 * float8 + float21 * float12 - (float16 * float4 + float19 * float8 + float20 * float12);
		float float33 = float16 * float0 + float23 * float8 + float24 * float12 - (float17 * float0 + float22 * float8 + float25 * float12);
		float float34 = float19 * float0 + float22 * float4 + float27 * float12 - (float18 * float0 + float23 * float4 + float26 * float12);
		float float35 = float20 * float0 + float25 * float4 + float26 * float8 - (float21 * float0 + float24 * float4 + float27 * float8);
		
		// A second set of pair products, from indices 0, 1, 4, 5, 8, 9, 12 and 13, for the
		// remaining eight cofactors.
		float float36 = float8 * float13;
		float float37 = float12 * float9;
		float float38 = float4 * float13;
		float float39 = float12 * float5;
		
		float float40 = float4 * float9;
		float float41 = float8 * float5;
		float float42 = float13 * float0;
		float float43 = float12 * float1;
		
		float float44 = float9 * float0;
		float float45 = float8 * float1;
		float float46 = float5 * float0;
		float float47 = float1 * float4;
		
		// Cofactors for output indices 8 to 11, combining those products with elements 3, 7, 11
		// and 15.
		float float48 = float36 * float7 + float39 * float11 + float40 * float15 - (float37 * float7 + float38 * float11 + float41 * float15);
		float float49 = float37 * float3 + float42 * float11 + float45 * float15 - (float36 * float3 + float43 * float11 + float44 * float15);
		float float50 = float38 * float3 + float43 * float7 + float46 * float15 - (float39 * float3 + float42 * float7 + float15 * float47);
		float float51 = float41 * float3 + float44 * float7 + float47 * float11 - (float3 * float40 + float7 * float45 + float11 * float46);
		
		// Cofactors for output indices 12 to 15, with elements 2, 6, 10 and 14.
		float float52 = float38 * float10 + float41 * float14 + float37 * float6 - (float40 * float14 + float36 * float6 + float39 * float10);
		float float53 = float44 * float14 + float36 * float2 + float43 * float10 - (float42 * float10 + float45 * float14 + float37 * float2);
		float float54 = float42 * float6 + float47 * float14 + float39 * float2 - (float14 * float46 + float38 * float2 + float43 * float6);
		float float55 = float46 * float10 + float40 * float2 + float45 * float6 - (float44 * float6 + float47 * float10 + float41 * float2);
		
		// Reciprocal of the determinant; a singular matrix is not detected.
		 float Determinant = 1.0f / (float0 * float28 + float4 * float29 + float8 * float30+ float12 * float31); 
		 
		 // The determinant is expanded along elements 0, 4, 8 and 12 with the first four
		 // cofactors. Example: for a diagonal matrix of 2s, float28 = 4 × 2 = 8, the determinant
		 // is 2 × 8 = 16, and mInv[0] = 8 / 16 = 0.5.
		 mInv[mInvOffset] = float28 * Determinant;
		 mInv[mInvOffset+1] = float29 * Determinant;
		 mInv[mInvOffset+2] = float30 * Determinant;
		 mInv[mInvOffset+3] = float31 * Determinant;
		 
		 mInv[mInvOffset+4] = float32 * Determinant;
		 mInv[mInvOffset+5] = float33 * Determinant;
		 mInv[mInvOffset+6] = float34 * Determinant;
		 mInv[mInvOffset+7] = float35 * Determinant;
		 
		 mInv[mInvOffset+8] = float48 * Determinant;
		 mInv[mInvOffset+9] = float49 * Determinant;
		 mInv[mInvOffset+10] = float50 * Determinant;
		 mInv[mInvOffset+11] = float51 * Determinant;
		 
		 mInv[mInvOffset+12] = float52 * Determinant;
		 mInv[mInvOffset+13] = float53 * Determinant;
		 mInv[mInvOffset+14] = float54 * Determinant;
		 mInv[mInvOffset+15] = float55 * Determinant;
		 
        return true;
    }
}
