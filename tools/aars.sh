#!/usr/bin/env bash
# Desempaqueta las clases de los AAR en la carpeta de clases y, para "main", genera R con aapt.
# Uso: aars.sh main <target> <clases> <framework-res.apk> | aars.sh test <target> <clases-test>
set -euo pipefail
modo=$1; target=$2; clases=$3
mkdir -p "$clases" "$target/aar"
if [ "$modo" = main ]; then origen="$target/aars"; else origen="$target/aars-test"; fi
for aar in "$origen"/*.aar; do
	nombre=$(basename "$aar" .aar)
	# En test solo los AAR que no son ya del código principal
	[ "$modo" = test ] && [ -f "$target/aars/$nombre.aar" ] && continue
	dir="$target/aar/$nombre"
	rm -rf "$dir"; mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$clases"
	done
	# aapt v1 no acepta <id name="x"/>
	if [ -d "$dir/res/values" ]; then
		sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
	fi
done
[ "$modo" = main ] || exit 0
framework=$4
res=(); paquetes=()
for dir in "$target"/aar/*/; do
	[ -f "$dir/AndroidManifest.xml" ] || continue
	[ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
	res+=(-S "$dir/res")
	paquetes+=("$(grep -oP 'package="\K[^"]+' "$dir/AndroidManifest.xml")")
done
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${paquetes[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
	-I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
