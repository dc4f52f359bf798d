package unnamed

/**
 * Flight controller settings sent by value (sub-commands of 0x0301 beside CommandCatalog's):
 * the region (1 China, 2 elsewhere) and the no-fly-zone state of the phone's position (1 inside,
 * 2 near, 0 outside).
 */
object CommandID {
    @JvmField val CMD_COUNTRY_STATE: CommandDefinition = CommandCatalog.INSTANCE.createSubCommand(ByteEncoder(), 0x1b)
    @JvmField val CMD_AUTO_AVOID: CommandDefinition = CommandCatalog.INSTANCE.createSubCommand(ByteEncoder(), 0x1f)
}
