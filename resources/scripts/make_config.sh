#!/bin/sh
# Configures the kernel into $deploy_loc: its defconfig, then each fragment of KERNEL_CONFIGS (':' separated) merged
set -e
make ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" O="$deploy_loc" "$defconfig"
IFS=:
for fragment in $KERNEL_CONFIGS; do
	cat "$fragment" >> "$deploy_loc/.config"
done
unset IFS
make ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" O="$deploy_loc" olddefconfig
