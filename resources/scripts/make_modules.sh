#!/bin/sh
# Builds the kernel modules into $deploy_loc
exec make ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" O="$deploy_loc" modules
