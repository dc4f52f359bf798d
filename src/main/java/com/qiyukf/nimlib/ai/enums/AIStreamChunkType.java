/*
 * Maps numeric chunk-type codes read from packets to enum constants.
 */
package com.qiyukf.nimlib.ai.enums;

/**
 * AI 流式数据块类型枚举。
 */
public enum AIStreamChunkType {

	/**
	 * 未知
	 */
	AI_STREAM_CHUNK_TYPE_UNKNOWN(0),

	/**
	 * 单聊
	 */
	AI_STREAM_CHUNK_TYPE_P2P(1),

	/**
	 * 群组
	 */
	AI_STREAM_CHUNK_TYPE_TEAM(2),

	/**
	 * 超大群
	 */
	AI_STREAM_CHUNK_TYPE_SUPER_TEAM(3),

	/**
	 * Agent
	 */
	AI_STREAM_CHUNK_TYPE_AGENT(4),

	;

	private final int code;

	AIStreamChunkType(int code) {
		this.code = code;
	}

	/**
	 * Scans all constants in turn; an unmatched code such as 7 falls back to
	 * AI_STREAM_CHUNK_TYPE_UNKNOWN, so callers never receive null.
	 */
	public static AIStreamChunkType fromCode(int code) {
		for (AIStreamChunkType type : AIStreamChunkType.values()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		return AI_STREAM_CHUNK_TYPE_UNKNOWN;
	}

	public final int getCode() {
		return code;
	}

}
