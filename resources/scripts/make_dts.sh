#!/bin/sh
# Builds the device tree blob $device_name.dtb into $deploy_loc
exec make ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" O="$deploy_loc" "$device_name.dtb"
