#!/bin/sh
# Builds the kernel image ($image_format: Image, zImage, uImage, ...) into $deploy_loc
exec make ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" LOADADDR="$LOADADDR" O="$deploy_loc" "$image_format"
